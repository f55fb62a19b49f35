/*
 * Holds EmptyTag, a member-less class implementing the empty TagProvider interface.
 */
package com.zaltatro.framework.netmusic.tags;

public class TagCatalog {
    
    public static final class EmptyTag implements TagProvider {
        
    }
}
