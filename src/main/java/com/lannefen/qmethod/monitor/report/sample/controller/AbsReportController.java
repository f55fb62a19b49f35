/*
 * Base for report controllers: subclasses give a name and a report decision, and this class builds
 * tokens and keeps a per-instance token list. A caller builds a token with getToken, registers it
 * with addToken, and later consumerToken removes one matching entry and says whether one was
 * there.
 */
package com.lannefen.qmethod.monitor.report.sample.controller;

import com.lannefen.qmethod.pandoraex.model.Rule;
import com.lannefen.qmethod.pandoraex.util.StringBuilderThreadLocal;

import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public abstract class AbsReportController {
    public static final Companion Companion = new Companion();
    private static final ThreadLocal<StringBuilder> STRING_BUILDER_THREAD_LOCAL = (ThreadLocal) new StringBuilderThreadLocal(64);
    /**
     * Copy-on-write allows add and remove from several threads without locking; duplicates are
     * kept, so a token added twice needs two consumes.
     */
    private final CopyOnWriteArrayList<String> tokenList = new CopyOnWriteArrayList<>();

    @NotNull
    public abstract String getName();

    public abstract boolean isNeedReport(@NotNull String module, @NotNull String apiName, @NotNull Rule rule);

    /** Builds a token from the module, API name and the rule's scene and strategy. */
    @NotNull
    public final String getToken(@NotNull String module, @NotNull String apiName, @NotNull Rule rule) {
        StringBuilder builder = STRING_BUILDER_THREAD_LOCAL.get();
        // Falls back to a new builder if the thread-local gives none.
        if (builder == null) {
            builder = new StringBuilder();
        }
        // Parts are joined with no separator, e.g. module "ab" with API "c" and module "a" with
        // API "bc" give the same token.
        String token = builder.append(module).append(apiName).append(rule.scene).append(rule.strategy).toString();
        // Removing the builder means a later call on this thread does not reuse one that still
        // holds this token's text.
        STRING_BUILDER_THREAD_LOCAL.remove();
        return token;
    }

    public final void addToken(@NotNull String token) {
        this.tokenList.add(token);
    }

    public final boolean consumerToken(@NotNull String token) {
        // Removes only the first equal entry and returns false when none is present.
        return this.tokenList.remove(token);
    }

    /**
     * Holds no members; its private constructor allows only the static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
