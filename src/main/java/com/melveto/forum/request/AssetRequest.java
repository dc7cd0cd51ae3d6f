package com.melveto.forum.request;

public class AssetRequest<T> extends com.melveto.forum.base.BaseRequest<T> {
}
