/*
 * Subclass of SortData that adds no fields or methods, so it holds only what SortData declares.
 */
package com.melveto.forum.entity.forum;

public class ForumPlateFilterEntity extends SortData {
}
