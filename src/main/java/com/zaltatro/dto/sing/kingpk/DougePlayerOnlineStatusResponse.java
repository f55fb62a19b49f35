/*
 * Holds the per-player online statuses in a public list field, null until assigned.
 */
package com.zaltatro.dto.sing.kingpk;

import java.util.List;

public class DougePlayerOnlineStatusResponse {
    public List<DougePlayerOnlineStatus> statusList;
}
