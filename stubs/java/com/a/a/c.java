// Stand-in for the Facebook SDK dialog error.
package com.a.a;

public class c extends Exception {
}
