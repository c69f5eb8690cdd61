/*
 * Names the encodings a caller can request for a request body.
 */
package io.smooch.core.api;

public enum BodyType {
    JSON, URL_ENCODED, MULTIPART_FORM_DATA
}
