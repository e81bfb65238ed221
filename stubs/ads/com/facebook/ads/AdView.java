// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here. The
// app only declares a field of this type.
package com.facebook.ads;

public class AdView {
}
