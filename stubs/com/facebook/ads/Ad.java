// Stand-in for the Facebook Audience Network's ad type passed to listener callbacks.
package com.facebook.ads;

public interface Ad {
}
