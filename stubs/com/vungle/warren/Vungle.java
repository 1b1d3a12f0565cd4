// Stand-in for the Vungle SDK; only its consent values are used by the project.
package com.vungle.warren;

public final class Vungle {

    private Vungle() {
    }

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }
}
