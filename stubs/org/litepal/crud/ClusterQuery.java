/*
 * Stand-in for LitePal's chained query (see org.litepal.LitePalApplication): conditions given by
 * successive where() calls all apply (joined with AND); values go in as SQL parameters.
 */
package org.litepal.crud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClusterQuery {

    private final StringBuilder clause = new StringBuilder();
    private final List<String> args = new ArrayList<String>();

    ClusterQuery() {
    }

    public ClusterQuery where(String... conditions) {
        if (conditions != null && conditions.length > 0) {
            // Conditions accumulate here; in real LitePal a later where() replaces the earlier
            // one.
            if (clause.length() > 0) clause.append(" AND ");
            clause.append('(').append(conditions[0]).append(')');
            args.addAll(Arrays.asList(conditions).subList(1, conditions.length));
        }
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, clause.length() == 0 ? null : clause.toString(),
                args.toArray(new String[0]), null, null);
    }
}
