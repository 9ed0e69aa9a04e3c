/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from FileProvider.
 */
package com.example.makeupproject.base;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
