package com.lorravan.htcommonformplugin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lorravan.com.componentlibrary.entity.ResultReply;

/**
 * Reply of the common-form detail request: the form's regions, actions and the values edited on
 * it.
 */
public class GetDetailEntity extends ResultReply<GetDetailEntity.Result> {

	@Override
	protected Result newResult() {
		return new Result();
	}

	public static class Result implements Serializable {
		private String form_id;
		private String title;
		private List<Regions> regions;
		private List<Actions> actions;
		private List<Editfields> editfields = new ArrayList<Editfields>();

		public String getForm_id() {
			return form_id;
		}

		public void setForm_id(String form_id) {
			this.form_id = form_id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public List<Regions> getRegions() {
			return regions;
		}

		public void setRegions(List<Regions> regions) {
			this.regions = regions;
		}

		public List<Actions> getActions() {
			return actions;
		}

		public void setActions(List<Actions> actions) {
			this.actions = actions;
		}

		public List<Editfields> getEditfields() {
			return editfields;
		}

		public void setEditfields(List<Editfields> editfields) {
			this.editfields = editfields == null ? new ArrayList<Editfields>() : editfields;
		}
	}
}
