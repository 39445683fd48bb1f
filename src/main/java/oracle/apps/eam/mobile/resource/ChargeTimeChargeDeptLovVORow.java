/*
 * Holds one charge department row: the department id, its code and the resource it belongs to. The
 * list class aliases its offline query columns to these property names. It also builds a None row
 * with id -1 through the setters.
 */
package oracle.apps.eam.mobile.resource;

public class ChargeTimeChargeDeptLovVORow 
{
        /**
         * Set to -1 for the None row added by initChargeDepartmentForExpressWOList.
         */
        private Integer _departmentId;
        
        private String _departmentCode;
        
        private Integer _resourceId;
        
        public ChargeTimeChargeDeptLovVORow() 
        {
            super();
        }
        
        public void setDepartmentId(Integer _departmentId) 
        {
            this._departmentId = _departmentId;
        }

        public Integer getDepartmentId() 
        {
            return _departmentId;
        }
        
        public void setDepartmentCode(String _departmentCode) 
        {
            this._departmentCode = _departmentCode;
        }

        public String getDepartmentCode() 
        {
            return _departmentCode;
        }

        public void setResourceId(Integer _resourceId) 
        {
            this._resourceId = _resourceId;
        }

        public Integer getResourceId() 
        {
            return _resourceId;
        }
}
