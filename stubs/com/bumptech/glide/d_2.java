package com.bumptech.glide;

/** Stand-in for Glide's R8-named d_2: the base type of the flag modes. */
public class d_2 {}
