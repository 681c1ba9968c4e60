package com.google.android.gms.internal;

/** Stand-in for the ads SDK's protobuf message base class (b.protoToString walks its public fields). */
public abstract class h {
}
