// Stand-in for the IronSource mediation SDK (not served here): the placement passed to rewarded video callbacks.
package com.ironsource.mediationsdk.model;

public class Placement {
}
