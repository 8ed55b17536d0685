// Replacement for SquiDB's Criterion (com.yahoo.squidb, not served by Maven Central): written from
// this app's callers. "column operator value", where the value is a bound parameter or a subquery.
package com.yahoo.squidb.sql;

import java.util.List;

public class Criterion {
    private final Property<?> property;
    private final String operator;
    private final Object value;

    Criterion(Property<?> property, String operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(property.getQualifiedName()).append(operator);
        if (value instanceof Query) {
            sql.append('(');
            ((Query) value).appendTo(sql, args);
            sql.append(')');
        } else {
            sql.append('?');
            args.add(value);
        }
    }
}
