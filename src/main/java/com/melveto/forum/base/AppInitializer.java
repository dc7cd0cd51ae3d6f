package com.melveto.forum.base;

public class AppInitializer {
}
