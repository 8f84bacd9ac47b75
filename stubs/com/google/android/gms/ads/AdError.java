// Stand-in for Google Mobile Ads' ad error. The stand-ins never fail, so it carries nothing.
package com.google.android.gms.ads;

public class AdError {
}
