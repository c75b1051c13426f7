package com.quatara.footish.entity;

import java.io.Serializable;

/**
 * 基类
 */

public class BaseEntity implements Serializable {
}
