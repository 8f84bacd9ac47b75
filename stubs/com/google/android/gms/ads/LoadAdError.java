// Stand-in for Google Mobile Ads' load error. The stand-ins never fail, so it carries nothing.
package com.google.android.gms.ads;

public class LoadAdError {
}
