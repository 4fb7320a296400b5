/*
 * Subclasses the support library FileProvider and adds no members, so it behaves as FileProvider
 * does.
 */
package com.sj33333.patrol.beans;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
