/*
 * Stand-in for the Volley copy's RequestQueue: the served queue, without a disk cache.
 */
package com.android.volley_merge;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

public class RequestQueue extends com.android.volley.RequestQueue {

    public RequestQueue() {
        super(new NoCache(), new BasicNetwork(new HurlStack()));
    }
}
