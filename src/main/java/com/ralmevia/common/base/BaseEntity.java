package com.ralmevia.common.base;

/**
 * Base of every response entity: dm_error (0 is success) and error_msg, as in BaseModel.
 */
public class BaseEntity extends BaseModel {
}
