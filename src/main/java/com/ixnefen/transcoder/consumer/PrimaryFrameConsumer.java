/*
 * Deprecated marker interface that declares no methods for implementers to provide.
 */
package com.ixnefen.transcoder.consumer;

@Deprecated
public interface PrimaryFrameConsumer {}
