package com.sj33333.patrol;

import static org.junit.Assert.*;

import org.junit.Test;

public class SmokeTest extends ServerTest {
    @Test
    public void starts() throws Exception {
        assertEquals("王队长", signIn("admin").getNickname());
    }
}
