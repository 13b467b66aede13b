/* Stand-in for the Audience Network ad SDK, which cannot run under this host: see README. */
package com.facebook.ads;

public interface Ad {
}
