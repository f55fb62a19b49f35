/*
 * A generic supplier whose getDougeData returns a list typed to one IDougeStatus implementation.
 */
package com.zaltatro.dto.sing.scommon;

import java.util.List;

public interface IDougeStatusGetData<T extends IDougeStatus> {
	List<T> getDougeData();
}
