// Stand-in for the ads SDK's LoadAdError: with no ad service here, every load fails alike.
package com.google.android.gms.ads;

public class LoadAdError {
}
