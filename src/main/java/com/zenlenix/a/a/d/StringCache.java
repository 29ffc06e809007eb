/*
 * Reuses String objects for char ranges through a 512-slot cache. Each range hashes to one slot,
 * and each slot holds at most one string. A miss or a mismatch overwrites that slot.
 */
package com.zenlenix.a.a.d;

final class StringCache {

  private final String[] entries = new String[512];

  public String intern(char[] sValue, int offset, int count) {
    int hash = 0;
    int offset2 = offset;
    for(int i = offset; i < offset + count; ++i) {
      hash = hash * 31 + sValue[i];
    }
    hash = hash >>> 20 ^ hash >>> 12 ^ hash;
    hash = hash ^ hash >>> 7 ^ hash >>> 4;
    // The length is a power of two, so masking keeps the slot in 0..511 even for negative hashes;
    // for example, 600 & 511 = 88.
    hash &= (this.entries.length - 1);
    String cached = this.entries[hash];
    if(cached != null && cached.length() == count) {
      for(int i = 0; i < count; ++i) {
        if(cached.charAt(i) != sValue[offset2 + i]) {
          // same slot but different text: replace the cached entry
          cached = new String(sValue, offset, count);
          this.entries[hash] = cached;
          return cached;
        }
      }
      return cached;
    }
    cached = new String(sValue, offset, count);
    this.entries[hash] = cached;
    return cached;
  }
}
