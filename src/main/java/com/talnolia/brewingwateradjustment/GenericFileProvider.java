/*
 * Subclasses the support library FileProvider with no changes of its own.
 */
package com.talnolia.brewingwateradjustment;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {}
