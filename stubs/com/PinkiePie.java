// Stand-in for the hidden calls: the ad loads and shows that stood here are hidden in the
// library's code and are not put back. It does nothing.
package com;

public class PinkiePie {
    public static void DianePie() {
    }

    public static void DianePieNull() {
    }
}
