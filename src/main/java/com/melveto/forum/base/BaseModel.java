package com.melveto.forum.base;

import java.io.Serializable;

/**
 * Base of the app's plain data models (a gift item handed between screens).
 */
public class BaseModel implements Serializable {
}
