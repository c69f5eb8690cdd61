package com.obvavan.style;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
}
