/*
 * Stand-in for the Volley copy's AuthFailureError, thrown by header getters.
 */
package com.android.volley_merge;

public class AuthFailureError extends com.android.volley.AuthFailureError {
}
