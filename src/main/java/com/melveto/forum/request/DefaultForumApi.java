/*
 * Declares a BaseRequest subtype that adds no members of its own, for any result type T.
 */
package com.melveto.forum.request;

import com.melveto.forum.base.BaseRequest;

public class DefaultForumApi<T> extends BaseRequest<T> {
}
