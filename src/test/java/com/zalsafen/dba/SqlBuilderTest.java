package com.zalsafen.dba;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The WHERE/SET clauses that the managers and repositories build with SqlBuilder. */
@RunWith(RobolectricTestRunner.class)
public class SqlBuilderTest {

    @Test
    public void textIsQuotedAndEscapedNumbersAreNot() {
        String where = new SqlBuilder().add("key", "it's").add("row_status", 1).add("nas_id", 1234567890123L).build();
        assertEquals("[key]='it''s' AND [row_status]=1 AND [nas_id]=1234567890123", where);
    }

    @Test
    public void operatorsAndJoinersAreUsedAsGiven() {
        SqlBuilder b = new SqlBuilder().add("size", ">", 10).add("name", " LIKE ", "%a%").add("kind", 41, false);
        assertEquals("[size]>10 OR [name] LIKE '%a%' OR [kind]=41", b.build("OR"));
        assertEquals("[size]>10 AND [name] LIKE '%a%' AND [kind]=41", b.build(" "));
        assertEquals("[size]>10 , [name] LIKE '%a%' , [kind]=41", b.buildUpdate());
        assertEquals("", new SqlBuilder().build());
    }
}
