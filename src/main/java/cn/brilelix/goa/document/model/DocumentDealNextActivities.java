package cn.brilelix.goa.document.model;

import cn.brilelix.goa.contacts.model.SelectorInfinitetem;
import cn.brilelix.goa.model.BaseModel;

import java.util.List;

/**
 * The steps a process can go to next (getNextActivities), each with its approve modes and preset
 * handlers.
 */
public class DocumentDealNextActivities extends BaseModel {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String elementId;
        private String participation;//inDepUser, dept, crossDepUser, role
        private String defaultTransact;//single, serial, parallel
        private String transactScope;
        private boolean hasTransact;
        private boolean isEndActivity;
        private boolean canAgent;
        private boolean isLimit;
        private boolean canPeriodicAgent;
        private List<PersonsEntity> handlePersons;
        private List<PersonsEntity> handleOrgans;

        public String getName() {
            return name;
        }
        public String getElementId() {
            return elementId;
        }
        public String getParticipation() {
            return participation;
        }
        public String getDefaultTransact() {
            return defaultTransact;
        }
        public void setDefaultTransact(String defaultTransact) {
            this.defaultTransact = defaultTransact;
        }
        public String getTransactScope() {
            return transactScope;
        }
        public boolean isHasTransact() {
            return hasTransact;
        }
        public boolean isIsEndActivity() {
            return isEndActivity;
        }
        public boolean isCanAgent() {
            return canAgent;
        }
        public boolean isIsLimit() {
            return isLimit;
        }
        public boolean isCanPeriodicAgent() {
            return canPeriodicAgent;
        }
        public List<PersonsEntity> getHandlePersons() {
            return handlePersons;
        }
        public List<PersonsEntity> getHandleOrgans() {
            return handleOrgans;
        }

        public static class PersonsEntity {
            private int userId;
            private String personName;
            private int organId;
            private String organName;
            private int unitId;
            private String unitName;
            private boolean isChecked;

            public int getUserId() {
                return userId;
            }
            public String getPersonName() {
                return personName;
            }
            public int getOrganId() {
                return organId;
            }
            public String getOrganName() {
                return organName;
            }
            public int getUnitId() {
                return unitId;
            }
            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            /**
             * The same handler as a selector entry, so preset and selected handlers go into one map.
             */
            public SelectorInfinitetem.DataEntity toSelectorPerson() {
                SelectorInfinitetem.DataEntity person = new SelectorInfinitetem.DataEntity();
                person.setId("" + organId + userId);
                person.setName(personName == null ? organName : personName);
                person.setUserId(userId);
                person.setPersonName(personName);
                person.setOrganId(organId);
                person.setOrganName(organName);
                person.setUnitId(unitId);
                person.setUnitName(unitName);
                person.setChecked(isChecked);
                return person;
            }
        }
    }
}
