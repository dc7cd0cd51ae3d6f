package com.melveto.forum.util.unionpay;

public class UnionPayManager {
}
