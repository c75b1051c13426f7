/*
 * Adds nothing to BaseListEntity and carries only the inherited fields.
 */
package com.quatara.footish.entity.account;

import com.quatara.footish.entity.BaseListEntity;

public class UserWorksEntity extends BaseListEntity {
}
