// Stand-in for ExoPlayer 2.8's DefaultRenderersFactory (2.8 is not served on Maven Central; see README).
package com.google.android.exoplayer2;

import android.content.Context;

public class DefaultRenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }
}
