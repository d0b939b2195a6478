package com.quavatro.ingkee.network.builder;

/**
 * The builder for requests made from a plain URL: the URL is used as given, with no common params.
 */
public class DefaultURLBuilder extends ParamBuilderAnnotations {
}
