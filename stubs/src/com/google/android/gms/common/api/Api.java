// Stand-in for Google Play services' Api: names an API a client asks for.
package com.google.android.gms.common.api;

public class Api {
}
