package com.melveto.forum.request;

public class ApiRequest<T> extends com.melveto.forum.base.BaseRequest<T> {
}
