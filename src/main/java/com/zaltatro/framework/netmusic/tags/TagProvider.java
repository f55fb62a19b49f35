/*
 * Empty marker interface; TagCatalog.EmptyTag implements it without adding members.
 */
package com.zaltatro.framework.netmusic.tags;

public interface TagProvider {
    
    
}
