/*
 * A Filter with an optional extra check on each file. Its builder marks the filter as stock and
 * passes the check into it.
 */
package eu.lorvebex.sdn.garbenex.core.filter;

import eu.lorvebex.sdn.SDMContext;

import core.task.StorageFile;

public class TargetedFilter extends Filter {
    public final Filter.TargetCheck target;

    public TargetedFilter(Builder builder) {
        super(builder);
        this.target = builder.targetCheck;
    }

    @Override
    public boolean match(SDMContext sdmContext, StorageFile file) {
        if (!super.match(sdmContext, file)) {
            return false;
        } else {
            return this.target == null || this.target.check(sdmContext, file);
        }
    }

    public static final class Builder extends Filter.FilterBuilder<Builder> {
        public Filter.TargetCheck targetCheck;

        public Builder(String identifier) {
            super(identifier);
            this.stockFilter = true;
        }

        @Override
        public Builder self() {
            return this;
        }

        public Filter build() {
            return new TargetedFilter(this);
        }
    }

}
