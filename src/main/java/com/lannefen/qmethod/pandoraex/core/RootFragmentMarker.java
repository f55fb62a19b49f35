package com.lannefen.qmethod.pandoraex.core;

/**
 * Marks the report strategy under which an API call was seen.
 */
public interface RootFragmentMarker {
}
