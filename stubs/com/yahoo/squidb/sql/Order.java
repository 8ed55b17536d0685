// Replacement for SquiDB's Order (com.yahoo.squidb, not served by Maven Central): written from this
// app's callers; one ORDER BY term.
package com.yahoo.squidb.sql;

public class Order {
    private final Property<?> property;
    private final String direction;

    private Order(Property<?> property, String direction) {
        this.property = property;
        this.direction = direction;
    }

    public static Order desc(Property<?> property) {
        return new Order(property, " DESC");
    }

    String toSql() {
        return property.getQualifiedName() + direction;
    }
}
