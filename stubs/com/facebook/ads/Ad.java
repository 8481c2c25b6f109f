// Stand-in for the Facebook Audience Network SDK that never fills an ad: what the callbacks name.
package com.facebook.ads;

public interface Ad {
}
