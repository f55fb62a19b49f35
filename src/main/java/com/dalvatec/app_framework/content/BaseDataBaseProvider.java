/*
 * Abstract subclass of BaseProvider that adds only a private static provider name, initially
 * empty.
 */
package com.dalvatec.app_framework.content;

public abstract class BaseDataBaseProvider extends BaseProvider {

    private static String providerName = "";

}
