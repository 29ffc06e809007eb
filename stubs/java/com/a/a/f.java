// Stand-in for the Facebook SDK error.
package com.a.a;

public class f extends Exception {
}
