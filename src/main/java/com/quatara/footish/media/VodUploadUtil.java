/*
 * Declares a public class that holds no fields or methods.
 */
package com.quatara.footish.media;

public class VodUploadUtil {

}
