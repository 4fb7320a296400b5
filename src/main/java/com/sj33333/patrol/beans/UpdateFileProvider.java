/*
 * Subclasses the support library FileProvider with no added members; it only needs its own class
 * name.
 */
package com.sj33333.patrol.beans;

import android.support.v4.content.FileProvider;

public class UpdateFileProvider extends FileProvider {
}
