package com.melveto.forum.util.unionpay;

public class Base64Files {
}
