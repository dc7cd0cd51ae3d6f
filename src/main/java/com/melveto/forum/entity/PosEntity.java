package com.melveto.forum.entity;

/**
 * Posted on the bus when a web page asks to start a POS (UnionPay) payment.
 */
public class PosEntity {
}
